package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the device stand-in: Robolectric sets up its sandbox for a JUnit test, so main runs
 * this one through JUnitCore. It starts the server stand-in on the port that stubs/checkip.xml
 * names, launches the app and carries out the lines of standard input until they end.
 * Arguments: session numbers the KMS accepts, and "refuse:N" for one it refuses (default: 1234, and
 * refuse:4321).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStart {

	public static void main(String[] args) {
		System.setProperty("standin.sessions", String.join(" ", args.length > 0 ? args : new String[] { "1234", "refuse:4321" }));
		Result result = new JUnitCore().run(Request.aClass(DeviceStart.class));
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures().get(0).getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String checkip = new String(Files.readAllBytes(Paths.get("stubs/checkip.xml")), StandardCharsets.UTF_8);
		int port = Integer.parseInt(checkip.replaceAll("(?s).*<port>\\s*(\\d+)\\s*</port>.*", "$1"));
		SupportServer server = new SupportServer(port, checkip, System.out);
		for (String session : System.getProperty("standin.sessions").split(" ")) {
			if (session.startsWith("refuse:")) {
				server.refuse(Integer.parseInt(session.substring(7)));
			} else if (!session.isEmpty()) {
				server.accept(Integer.parseInt(session));
			}
		}
		Device device = new Device(server, System.out);
		device.launch();
		BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = lines.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				if (!device.exec(line)) {
					break;
				}
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
		server.close();
	}
}
