package pridedor.localchat.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Every block that the straight segment between two points passes through, from the first
 * point's block to the last point's block, each once.
 */
public class Line implements Iterable<Block>
{
    private final Location from;
    private final Location to;

    public Line(Location from, Location to)
    {
        this.from = from;
        this.to = to;
    }

    /**
     * Walks the whole segment up front and returns an iterator over the finished list, so each
     * call walks it again.
     */
    public Iterator<Block> iterator()
    {
        double[] start = { from.getX(), from.getY(), from.getZ() };
        double[] delta = { to.getX() - start[0], to.getY() - start[1], to.getZ() - start[2] };
        int[] block = new int[3];
        int[] step = new int[3];
        // For each axis, the part of the segment at which it next crosses into a new block, and
        // the part it takes to cross one whole block.
        double[] next = new double[3];
        double[] across = new double[3];
        int crossings = 0;
        for (int axis = 0; axis < 3; axis++)
        {
            block[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(delta[axis]);
            // Counts the blocks entered along this axis: x from 0.5 to 2.5 gives 2. The sum over
            // all axes is the number of steps after the first block.
            crossings += Math.abs((int) Math.floor(start[axis] + delta[axis]) - block[axis]);
            // This is infinite when the axis does not move. Its next is then infinite too, so that
            // axis is never picked.
            across[axis] = Math.abs(1 / delta[axis]);
            // Moving up, the first boundary is block + 1; moving down, it is the block's own lower
            // edge. For x from 0.5 to 2.5 this gives (1 - 0.5) / 2 = 0.25 of the segment.
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : (block[axis] + (step[axis] > 0 ? 1 : 0) - start[axis]) / delta[axis];
        }

        List<Block> blocks = new ArrayList<Block>();
        blocks.add(from.getWorld().getBlockAt(block[0], block[1], block[2]));
        for (; crossings > 0; crossings--)
        {
            // The axis whose boundary comes first is crossed first.
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            block[axis] += step[axis];
            next[axis] += across[axis];
            blocks.add(from.getWorld().getBlockAt(block[0], block[1], block[2]));
        }
        return blocks.iterator();
    }
}
