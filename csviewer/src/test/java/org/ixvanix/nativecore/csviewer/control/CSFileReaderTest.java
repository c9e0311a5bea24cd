/*
 * Tests CSFileReader on the sample report and on small texts that each break one rule of the
 * format. The parse helper writes the text to a fresh file and parses it without demangling; the
 * last test runs demanglingFile before parse.
 */
package org.ixvanix.nativecore.csviewer.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.ixvanix.nativecore.csviewer.model.CSVO;
import org.ixvanix.nativecore.csviewer.model.DebugMessageVO;
import org.ixvanix.nativecore.csviewer.model.HeaderVO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSFileReaderTest {
	private static final String CS = CSFileReaderTest.class.getResource("/sample.cs").getPath();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CSVO parse(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new CSFileReader(file.getPath()).parse();
	}

	@Test
	public void parseReadsEverySection() {
		CSVO csvo = new CSFileReader(CS).parse();

		HeaderVO header = csvo.getHeader();
		assertEquals(4, header.getSWVersionItems().length);
		assertArrayEquals(new String[] { "Crash Date", "2026-12-18 00:35:44" }, header.getCrashInformationItems()[1]);
		assertArrayEquals(new String[] { "Fault Address", "0x00000000" }, header.getSignalInformationItems()[2]);
		assertEquals("sp=0xbe8f1a20", header.getRegisterList().get(1).getName() + "=" + header.getRegisterList().get(1).getValue());
		assertArrayEquals(new String[] { "MemFree", "204800 KB" }, header.getMemoryInformationItems()[1]);
		assertEquals(7, header.getPackageInformationItems().length);
		assertEquals(2, csvo.getCallStackList().get(2).getSerialNumber());
		assertEquals("__libc_start_main (/lib/libc.so.6+0x17120)", csvo.getCallStackList().get(2).getPayload());
		assertEquals("/opt/usr/apps/org.example.sampleapp/bin/sampleapp", csvo.getMemoryMapList().get(1).getSoInfo());
		DebugMessageVO message = csvo.getDebugMessageList().get(0);
		assertEquals("2026-12-18 00:35:43.100|SAMPLEAPP|1234|onClick: button pressed",
				message.getDate() + "|" + message.getTag() + "|" + message.getPID() + "|" + message.getMessage());
	}

	@Test
	public void noReportGivesNull() throws Exception {
		// Reading the file fails, so parse returns null.
		assertNull(new CSFileReader(folder.getRoot() + "/missing.cs").parse());
		assertNull(parse(""));
		// A line before any section has a null section, which readLine rejects.
		assertNull(parse("Model: IXV-M100\n[SW Version]\n"));
		assertNull(parse("[Crash]\nModel: IXV-M100\n"));
		// No colon in a NAME: VALUE section.
		assertNull(parse("[SW Version]\nIXV-M100\n"));
		// Integer.parseInt on the frame number throws, and readLine turns that into false.
		assertNull(parse("[Call Stack]\nzero 0x10 main\n"));
		// The address must parse as hex once a leading 0x is cut off.
		assertNull(parse("[Call Stack]\n0 0xg0 main\n"));
		// Only two fields where the memory map needs three.
		assertNull(parse("[Memory Map]\nb6e13000 b6f00000\n"));
		// Memory map addresses must be bare hex; the 0x prefix makes Long.parseLong fail.
		assertNull(parse("[Memory Map]\n0x10 0x20 r-xp\n"));
		// Three pipe-separated fields where four are needed.
		assertNull(parse("[Debug Message]\n2026-12-18 | TAG | 1\n"));
		// sections without lines are a report
		assertEquals(0, parse("[Call Stack]\n\n[Memory Map]\n").getCallStackList().size());
	}

	@Test
	public void demanglingFeedsParseAndLeavesTheReport() throws Exception {
		// Demangles a copy, so the check below can compare the copy byte for byte with the
		// resource.
		Path report = folder.getRoot().toPath().resolve("copy.cs");
		Files.copy(Paths.get(CS), report);
		CSFileReader reader = new CSFileReader(report.toString());

		reader.demanglingFile();
		CSVO csvo = reader.parse();

		// Passes only where c++filt runs; otherwise parse reads the mangled report.
		assertEquals("Sample::onClick() (/opt/usr/apps/org.example.sampleapp/bin/sampleapp+0x1310)", csvo.getCallStackList().get(1).getPayload());
		assertArrayEquals(Files.readAllBytes(Paths.get(CS)), Files.readAllBytes(report));
	}
}
