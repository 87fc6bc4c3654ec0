package androidx.arch.ui.recycler.expand;

import java.util.ArrayList;

/**
 * A flat list row resolved to its group and child: type 0 is a group row, type 1 a child row
 * (cp is -1 for a group row). Instances come from a small pool; recycle() clears the fields and
 * hands the instance back, so it must not be read afterwards.
 */
public final class Position {
    private static final int MAX_POOL_SIZE = 5;
    private static final ArrayList<Position> sPool = new ArrayList<>(MAX_POOL_SIZE);

    public int type;
    public int gp;
    public int cp;
    public int listPos;

    private Position() {
    }

    public static Position obtain(int type, int gp, int cp, int listPos) {
        Position position;
        synchronized (sPool) {
            position = sPool.isEmpty() ? new Position() : sPool.remove(sPool.size() - 1);
        }
        position.type = type;
        position.gp = gp;
        position.cp = cp;
        position.listPos = listPos;
        return position;
    }

    public void recycle() {
        type = 0;
        gp = -1;
        cp = -1;
        listPos = -1;
        synchronized (sPool) {
            if (sPool.size() < MAX_POOL_SIZE) {
                sPool.add(this);
            }
        }
    }
}
