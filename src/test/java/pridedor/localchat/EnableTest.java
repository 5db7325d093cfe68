/*
 * Checks enabling on a fresh folder and on a second start. An existing MassiveCore instance.json
 * has usingRecipientChatEvent switched off, and the bundled config.yml is copied byte for byte. A
 * later start keeps an edited config and reads it.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EnableTest {

	@Test
	void enablesAsTheServerLoadsIt() throws Exception {
		StandIn standIn = new StandIn(null);
		File instance = new File(standIn.folder, "mstore/massivecore_mconf/instance.json");
		instance.getParentFile().mkdirs();
		// Written before start so enabling finds it; only the one flag may change, the other key
		// and the layout stay.
		Files.writeString(instance.toPath(), "{\n  \"usingRecipientChatEvent\": true,\n  \"other\": true\n}\n");
		standIn.start(false).run("join alice 0 0 0", "join bob 5 0 0", "join carol 100 0 0", "op alice",
				"cmd alice leafc", "cmd alice leafchat reload", "chat alice hello");

		assertEquals("{\n  \"usingRecipientChatEvent\": false,\n  \"other\": true\n}\n", Files.readString(instance.toPath()));
		File config = new File(standIn.folder, "plugins/LocalChat/config.yml");
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config.toPath()));
		assertEquals(List.of("§cCorrect usage for this command is §c/leafc reload", "§aSuccessfully reloaded config.", "~alice says: Hello"), standIn.got("alice"));
		assertEquals(List.of("~alice says: Hello"), standIn.got("bob"));
		assertEquals(List.of(), standIn.got("carol"));

		// A later start keeps and reads the edited config.
		Files.writeString(config.toPath(), "speakMin: 200\n");
		// After the edit, carol at 100 blocks gets alice's line, which she missed on the first
		// start.
		standIn.start(false).run("join alice 0 0 0", "join carol 100 0 0", "chat alice hello", "chat alice waves~");
		assertEquals("speakMin: 200\n", Files.readString(config.toPath()));
		assertEquals(List.of("~alice says: Hello"), standIn.got("carol"));
		// Index 1 because alice first gets her own hello.
		assertEquals("~alice§7§o waves", standIn.got("alice").get(1));
	}
}
