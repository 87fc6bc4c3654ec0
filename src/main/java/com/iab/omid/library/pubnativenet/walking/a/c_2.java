/*
 * Runs queued tasks strictly one after another: c registers itself as each task's finish listener
 * and enqueues it, and a, called when a task finishes, clears d and starts the next one from the
 * deque. The executor has one core and one maximum thread.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Only one task at a time allowed to run. The rest are queued.
 */
public class c_2 implements b.a_2
{
    public final ArrayDeque<b> c;
    public b d;

    public final BlockingQueue<Runnable> a;
    public final ThreadPoolExecutor b;

    public c_2()
    {
        this.c = new ArrayDeque<>();
        this.d = null;

        this.a = new LinkedBlockingQueue<>();
        this.b = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, this.a);
    }

    /**
     * Dequeue the next task and execute it.
     */
    private void b()
    {
        this.d = this.c.poll();
        if (this.d != null)
        {
            this.d.c(this.b);
        }
    }

    @Override
    public void a(b task)
    {
        this.d = null;
        this.b();
    }

    public void c(b task)
    {
        task.a(this);
        this.c.add(task);

        // Start only when idle; otherwise the running task's finish call pulls this one.
        if (this.d == null)
        {
            this.b();
        }
    }

}
