package androidx.arch.app.components;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 栈堆对象
 */
public final class Stack<E> extends ArrayList<E> {

    /**
     * 默认的构造方法
     */
    public Stack() {
    }

    /**
     * 复制构造器
     *
     * @param collection 复制的对象
     */
    public Stack(Collection<? extends E> collection) {
        // Shallow copy: the elements are shared with the source, but changes to either list do not
        // affect the other.
        super(collection);
    }

    /**
     * 压入栈堆对象
     *
     * @param object 压入的对象
     */
    public void push(E object) {
        add(object);
    }

    /**
     * 获取栈堆的最上层，不移除
     *
     * @return 栈堆最上层对象，或者空对象
     */
    public E peek() {
        int size = size();
        if (size > 0) {
            // The top is the last list element; null is returned for an empty stack rather than an
            // exception.
            return this.get(size - 1);
        }
        return null;
    }

    /**
     * 移除栈堆顶级对象
     *
     * @return 栈堆顶级对象
     */
    public E pop() {
        // 栈顶对象的位置
        int index = size() - 1;
        // An empty stack gives null, so callers that loop until null stop here.
        if (index < 0) {
            return null;
        }
        // 获取栈顶对象
        E activity = get(index);
        // 移除此对象
        remove(index);
        return activity;
    }

}
