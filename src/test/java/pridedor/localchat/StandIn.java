package pridedor.localchat;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;

/** A server folder for the stand-in server, which loads the plug-in from target/classes as it loads a jar. */
class StandIn {

	final File folder;
	Server server;

	/** A new server folder, with this config.yml in the plug-in's data folder unless it is null. */
	StandIn(String config) throws Exception {
		// Each instance gets its own temporary folder, so no config is shared between tests.
		folder = Files.createTempDirectory("localchat").toFile();
		if(config != null) {
			new File(folder, "plugins/LocalChat").mkdirs();
			Files.writeString(new File(folder, "plugins/LocalChat/config.yml").toPath(), config);
		}
	}

	StandIn start(boolean placeholderApi) throws Exception {
		// Starting again on the same folder makes a fresh server with an empty log, but the files
		// are kept.
		server = new Server(folder, placeholderApi);
		server.load(new File("target/classes"));
		return this;
	}

	/** Types these console lines. */
	StandIn run(String... lines) throws Exception {
		for(String line : lines)
			server.line(line);
		return this;
	}

	/** Every message that this player got, in order. */
	List<String> got(String name) {
		// Only lines that start with "[name] " count. Dropping the name plus 3 characters turns
		// "[bob] hi" into "hi".
		return server.log.stream().filter(line -> line.startsWith("[" + name + "] ")).map(line -> line.substring(name.length() + 3)).collect(Collectors.toList());
	}
}
