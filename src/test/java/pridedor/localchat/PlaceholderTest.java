/*
 * Runs one config with and without PlaceholderAPI counted as enabled. Without it, %player_name%
 * stays as written in both the prefix and the login line; with it, both show the player's name.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlaceholderTest {

	@Test
	void placeholdersAreFilledOnlyWithPlaceholderApi() throws Exception {
		String config = "prefix: '[%player_name%]'\ncustomLogin: true\nloginMessages: ['%player_name% arrives']\n";
		StandIn without = new StandIn(config).start(false).run("join alice 0 0 0", "join bob 1 0 0", "chat bob hello");
		assertEquals(List.of("%player_name% arrives", "[%player_name%] says: Hello"), without.got("alice"));

		StandIn with = new StandIn(config).start(true).run("join alice 0 0 0", "join bob 1 0 0", "chat bob hello");
		assertEquals(List.of("bob arrives", "[bob] says: Hello"), with.got("alice"));
	}
}
