/*
 * Checks who may run reload and that a reload takes effect. Ops get the usage line for a missing
 * or unknown argument, and others get a refusal. The console's reload prints nothing. An op's
 * reload picks up an edited whisper trigger and tells the other ops.
 */
package pridedor.localchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest {

	@Test
	void reloadAnswersOnlyThoseAllowed() throws Exception {
		// dave holds leafchat.use and uses the leafchat alias, yet is refused just like bob.
		StandIn standIn = new StandIn(null).start(false).run("join alice 0 0 0", "join bob 1 0 0", "join carol 2 0 0", "join dave 3 0 0",
				"op alice", "op carol", "perm dave leafchat.use", "cmd alice leafc", "cmd alice leafc what", "cmd bob leafc reload", "cmd dave leafchat reload");
		String usage = "§cCorrect usage for this command is §c/leafc reload", refusal = "§cYou don't have permission to execute this command.";
		assertEquals(List.of(usage, usage), standIn.got("alice"));
		assertEquals(List.of(refusal), standIn.got("bob"));
		assertEquals(List.of(refusal), standIn.got("dave"));

		Path config = standIn.folder.toPath().resolve("plugins/LocalChat/config.yml");
		Files.writeString(config, Files.readString(config).replace("whisperTrigger: '*'", "whisperTrigger: '#'"));
		// Clearing the log first leaves only what the console reload prints to compare.
		standIn.server.log.clear();
		standIn.run("leafc reload");
		assertEquals(List.of(), standIn.server.log);

		standIn.run("cmd alice leafc reload", "chat bob psst#");
		assertEquals(List.of("§aSuccessfully reloaded config.", "~bob whispers:§o Psst"), standIn.got("alice"));
		assertEquals("§o§7[alice] has reloaded the §aLeafChat§7 config.", standIn.got("carol").get(0));
	}
}
