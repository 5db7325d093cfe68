/*
 * Checks custom join and leave lines. With the flags on, a line has its & codes coloured and
 * reaches only players in the same world and near enough who can see the player. A reload with a
 * config lacking the flags brings back the server's default join line.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class JoinQuitTest {

	@Test
	void customLinesReachNearPlayersWhoSeeThem() throws Exception {
		StandIn standIn = new StandIn("customLogin: true\ncustomLogout: true\nloginMessages: ['&e%player% arrives']\nlogoutMessages: ['%player% leaves']\n")
				.start(false).run("join away 0 0 0 nether", "join alice 0 0 0", "join dave 5 0 0", "join carol 200 0 0", "join bob 10 0 0", "hide alice bob", "quit bob");
		assertEquals(List.of("§edave arrives", "§ebob arrives"), standIn.got("alice"));
		assertEquals(List.of("§ebob arrives", "bob leaves"), standIn.got("dave"));
		assertEquals(List.of(), standIn.got("carol"));
		assertEquals(List.of(), standIn.got("away"));

		// A reload can turn the flags off again.
		Files.writeString(standIn.folder.toPath().resolve("plugins/LocalChat/config.yml"), "disableLogin: false\n");
		standIn.run("op alice", "cmd alice leafc reload", "join erin 1 0 0");
		assertEquals(List.of("§aSuccessfully reloaded config.", "erin joined the game"), standIn.got("alice").subList(2, 4));
	}
}
