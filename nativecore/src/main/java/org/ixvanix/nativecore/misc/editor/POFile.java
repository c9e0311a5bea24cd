package org.ixvanix.nativecore.misc.editor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A gettext message file (.po) of a project's res/po folder: msgid and msgstr pairs, each a
 * quoted string that may go on over following quoted lines. Comments and the header entry,
 * whose msgid is empty, are left out.
 */
public class POFile {

    private File file;

    public POFile(File file) {
        this.file = file;
    }

    /**
     * The msgids of the file, in file order.
     */
    public List<String> getLabelsFromPOFile() throws FileNotFoundException {
        return new ArrayList<String>(getLabelAndValues().keySet());
    }

    /**
     * Each msgid with its msgstr, in file order; the map is the caller's own.
     */
    public Map<String, String> getLabelAndValues() throws FileNotFoundException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        StringBuilder id = null;
        StringBuilder str = null;
        StringBuilder current = null;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("msgid ")) {
                    put(map, id, str);
                    id = current = new StringBuilder(unquote(line.substring(6)));
                    str = null;
                } else if (line.startsWith("msgstr ")) {
                    str = current = new StringBuilder(unquote(line.substring(7)));
                } else if (line.startsWith("\"") && current != null) {
                    current.append(unquote(line));
                } else if (!line.startsWith("#")) {
                    current = null;
                }
            }
            put(map, id, str);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    private static void put(Map<String, String> map, StringBuilder id, StringBuilder str) {
        if (id != null && str != null && id.length() > 0) {
            map.put(id.toString(), str.toString());
        }
    }

    /**
     * The text of a quoted string with its escapes \n, \t, \" and \\ turned into characters.
     */
    private static String unquote(String quoted) {
        String s = quoted.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
            }
            out.append(c);
        }
        return out.toString();
    }
}
