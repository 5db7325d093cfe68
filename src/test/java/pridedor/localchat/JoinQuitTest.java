package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class JoinQuitTest {

	@Test
	void customLinesReachNearPlayersWhoSeeThem() throws Exception {
		StandIn standIn = new StandIn("customLogin: true\ncustomLogout: true\nloginMessages: ['&e%player% arrives']\nlogoutMessages: ['%player% leaves']\n")
				.start(false).run("join alice 0 0 0", "join dave 5 0 0", "join carol 200 0 0", "join bob 10 0 0", "hide alice bob", "quit bob");
		assertEquals(List.of("§edave arrives", "§ebob arrives"), standIn.got("alice"));
		assertEquals(List.of("§ebob arrives", "bob leaves"), standIn.got("dave"));
		assertEquals(List.of(), standIn.got("carol"));
	}
}
