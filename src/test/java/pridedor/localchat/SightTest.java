/*
 * Checks getNearestEntityInSight: alice at the origin faces +z at yaw 0, so bob five blocks along
 * z is found, and stone at z 2, one block up, hides him.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SightTest {

	@Test
	void findsThePlayerInSightBeforeAnyWall() throws Exception {
		StandIn standIn = new StandIn(null).start(false).run("join alice 0 0 0", "join bob 0 0 5");
		Player alice = Bukkit.getPlayer("alice");
		assertEquals(Bukkit.getPlayer("bob"), Main.main.getNearestEntityInSight(alice, 10));

		standIn.run("block 0 1 2 STONE");
		assertNull(Main.main.getNearestEntityInSight(alice, 10));
	}
}
