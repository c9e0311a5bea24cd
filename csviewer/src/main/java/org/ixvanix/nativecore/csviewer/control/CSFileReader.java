package org.ixvanix.nativecore.csviewer.control;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.nativecore.csviewer.model.CSVO;
import org.ixvanix.nativecore.csviewer.model.CallStackVO;
import org.ixvanix.nativecore.csviewer.model.DebugMessageVO;
import org.ixvanix.nativecore.csviewer.model.HeaderVO;
import org.ixvanix.nativecore.csviewer.model.MemoryMapVO;
import org.ixvanix.nativecore.csviewer.model.RegisterVO;

/**
 * Reads a crash report (.cs or .info): a text file of sections, each opened by a line "[NAME]".
 * The header sections (HeaderVO.SECTIONS) and "Register Information" hold "NAME: VALUE" lines,
 * "Call Stack" holds "NUMBER ADDRESS FUNCTION...", "Memory Map" holds "START END PERMISSIONS
 * [LIBRARY]" (start and end in bare hex) and "Debug Message" holds "DATE | TAG | PID | MESSAGE".
 * Blank lines are skipped.
 */
public class CSFileReader {
	private static Logger logger = LoggerFactory.getLogger(CSFileReader.class);

	public static final String SECTION_REGISTER = "Register Information";
	public static final String SECTION_CALL_STACK = "Call Stack";
	public static final String SECTION_MEMORY_MAP = "Memory Map";
	public static final String SECTION_DEBUG_MESSAGE = "Debug Message";

	// binutils' demangler: reads text, writes it back with the mangled C++ names demangled
	private static final String DEMANGLER = "c++filt";

	private String strFilePath;
	// the demangled copy of the report that parse() reads, once demanglingFile() has written it
	private File demangledFile = null;

	public CSFileReader(String strFilePath) {
		this.strFilePath = strFilePath;
	}

	/**
	 * Writes a copy of the report in which c++filt has demangled the C++ names, for parse() to
	 * read. The report itself stays as it is. Where c++filt cannot run, parse() reads the report.
	 */
	public void demanglingFile() {
		File demangled = null;
		try {
			demangled = File.createTempFile("csviewer", ".demangled");
			demangled.deleteOnExit();
			Process process = new ProcessBuilder(DEMANGLER).redirectInput(new File(strFilePath))
					.redirectOutput(demangled).redirectError(Redirect.DISCARD).start();
			if (process.waitFor() == 0) {
				demangledFile = demangled;
			} else {
				logger.warn("{} failed on {}", DEMANGLER, strFilePath);
			}
		} catch (IOException e) {
			logger.warn("Cannot demangle {}: {}", strFilePath, e.toString());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (demangled != null && demangled != demangledFile) {
			demangled.delete();
		}
	}

	/**
	 * Returns the report, or null when the file cannot be read or is no report: no section, a
	 * line outside the known sections, or a line that does not fit its section.
	 */
	public CSVO parse() {
		File file = (demangledFile != null) ? demangledFile : new File(strFilePath);
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.warn("Cannot read {}: {}", strFilePath, e.toString());
			return null;
		}

		CSVO csvo = new CSVO();
		String section = null;
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				section = line.substring(1, line.length() - 1);
			} else if (!readLine(csvo, section, line)) {
				logger.warn("{} is no crash report, at line: {}", strFilePath, line);
				return null;
			}
		}
		if (section == null) {
			logger.warn("{} is no crash report: no section", strFilePath);
			return null;
		}
		return csvo;
	}

	private boolean readLine(CSVO csvo, String section, String line) {
		try {
			if (Arrays.asList(HeaderVO.SECTIONS).contains(section) || SECTION_REGISTER.equals(section)) {
				int idx = line.indexOf(':');
				if (idx <= 0) {
					return false;
				}
				String name = line.substring(0, idx).trim();
				String value = line.substring(idx + 1).trim();
				if (SECTION_REGISTER.equals(section)) {
					csvo.getHeader().getRegisterList().add(new RegisterVO(name, value));
				} else {
					csvo.getHeader().setItem(section, name, value);
				}

			} else if (SECTION_CALL_STACK.equals(section)) {
				String[] fields = line.split("\\s+", 3);
				String address = fields.length > 1 ? fields[1] : "";
				// the view looks the address up in the memory map as hex
				Long.parseLong(address.startsWith("0x") ? address.substring(2) : address, 16);
				csvo.getCallStackList().add(new CallStackVO(Integer.parseInt(fields[0]), address, fields.length > 2 ? fields[2] : ""));

			} else if (SECTION_MEMORY_MAP.equals(section)) {
				String[] fields = line.split("\\s+", 4);
				if (fields.length < 3) {
					return false;
				}
				Long.parseLong(fields[0], 16);
				Long.parseLong(fields[1], 16);
				csvo.getMemoryMapList().add(new MemoryMapVO(fields[0], fields[1], fields[2], fields.length > 3 ? fields[3] : ""));

			} else if (SECTION_DEBUG_MESSAGE.equals(section)) {
				String[] fields = line.split("\\|", 4);
				if (fields.length < 4) {
					return false;
				}
				DebugMessageVO debugMessageVO = new DebugMessageVO();
				debugMessageVO.setDate(fields[0].trim());
				debugMessageVO.setTag(fields[1].trim());
				debugMessageVO.setPID(fields[2].trim());
				debugMessageVO.setMessage(fields[3].trim());
				csvo.getDebugMessageList().add(debugMessageVO);

			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
}
