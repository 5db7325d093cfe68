/*
 * Checks the %look@name% action. With stone between them, alice's facing is left alone and bob
 * gets a failure line. Once that block is air, alice is turned to face bob.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class LookTest {

	@Test
	void looksAtAPlayerOnlyThroughAir() throws Exception {
		StandIn standIn = new StandIn(null).start(false).run("join alice 0 0 0", "join bob 3 4 0", "block 1 3 0 STONE", "chat alice %look@bob%~");
		assertEquals(List.of("~alice§7§o tries to find bob with no success"), standIn.got("bob"));
		assertEquals(0, Bukkit.getPlayer("alice").getLocation().getYaw());

		standIn.run("block 1 3 0 AIR", "chat alice %look@bob%~");
		assertEquals("~alice§7§o looks at bob", standIn.got("bob").get(1));
		Location turned = Bukkit.getPlayer("alice").getLocation();
		assertEquals(270, turned.getYaw(), 0.01);
		// Bob is 3 along x and 4 up, so the pitch is -atan(4/3) in degrees, about -53.13, and yaw
		// 270 faces +x.
		assertEquals(-53.13, turned.getPitch(), 0.01);
	}
}
