/*
 * Checks chat formatting end to end. Each test builds a StandIn server folder and starts it
 * without PlaceholderAPI, then types join and chat lines and reads back what each named player was
 * sent. The expected strings pin how a message's ending picks its verb or mode. They also pin how
 * text fades or drops with distance and world, and that a config list replaces the default verb.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChatTest {

	@Test
	void eachModeGetsItsVerb() throws Exception {
		// Bob stands one block from alice, and the endings tried are *, none, ?, !, !! and !!!;
		// each reaches him whole with its own verb.
		StandIn standIn = new StandIn(null).start(false).run("join alice 0 0 0", "join bob 1 0 0",
				"chat alice psst*", "chat alice hello", "chat alice why?", "chat alice hey!", "chat alice hey!!", "chat alice hey!!!");
		assertEquals(List.of("~alice whispers:§o Psst", "~alice says: Hello", "~alice asks: Why?", "~alice exclaims: Hey!", "~alice yells: Hey!!", "~alice screams: Hey!!!"), standIn.got("bob"));
	}

	@Test
	void textFadesWithDistance() throws Exception {
		// Listeners sit at 15, 17, 21 and 23 blocks along x; away names a nether world, which join
		// creates on demand as a separate World, so it shares no coordinates with alice.
		StandIn standIn = new StandIn(null).start(false).run("join alice 0 0 0", "join away 0 0 0 nether", "join near 15 0 0", "join mid 17 0 0", "join far 21 0 0", "join gone 23 0 0",
				"chat alice the quick brown fox jumps over the lazy dog again");
		String whole = "~alice says: The quick brown fox jumps over the lazy dog again";
		assertEquals(List.of(whole), standIn.got("near"));
		for(String name : List.of("mid", "far")) {
			String faded = standIn.got(name).get(0);
			assertEquals(whole.length(), faded.length());
			assertNotEquals(whole, faded);
			// Fading keeps the length and only turns characters into dots, so each position either
			// matches the whole line or is a dot.
			for(int i = 0; i < whole.length(); i++)
				assertTrue(faded.charAt(i) == whole.charAt(i) || faded.charAt(i) == '.');
		}
		assertEquals(List.of(), standIn.got("gone"));
		assertEquals(List.of(), standIn.got("away"));
		// The server itself sends "<display name> text" to every recipient left on an uncancelled
		// chat event; no such line may appear in the log.
		assertFalse(standIn.server.log.stream().anyMatch(line -> line.contains("<alice>")));
	}

	@Test
	void actionAndGlobal() throws Exception {
		// Bob is 1000 blocks off, so alice's action stays with her, and the global line only
		// reaches him once alice holds leafchat.global.
		StandIn standIn = new StandIn(null).start(false).run("join alice 0 0 0", "join bob 1000 0 0", "chat alice waves~", "chat alice news@");
		assertEquals(List.of("~alice§7§o waves", "§cYou are not allowed to make global announcements!"), standIn.got("alice"));
		assertEquals(List.of(), standIn.got("bob"));

		standIn.run("perm alice leafchat.global", "chat alice news@");
		assertEquals(List.of("~alice§c News"), standIn.got("bob"));
	}

	@Test
	void aConfiguredListReplacesTheVerb() throws Exception {
		// With a single entry in askMessages, that entry is the only verb a question can get.
		StandIn standIn = new StandIn("askMessages: [wonders]\n").start(false).run("join alice 0 0 0", "chat alice why?");
		assertEquals(List.of("~alice wonders: Why?"), standIn.got("alice"));
	}
}
