/*
 * Builds a trie from a word stream by inserting each trimmed, non-empty line into root, in file
 * order. A read failure is logged, and the words inserted before it stay in the trie.
 */
package app.keyboard.panel;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The built-in word list: UTF-8, one lower-case word per line, most frequent first; blank lines
 * are skipped.
 */
public class Dictionary {
    public static Dictionary instance;
    public final TrieNode root = new TrieNode();

    public Dictionary(InputStream stream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming drops surrounding spaces and a stray carriage return, so "word\r" and
                // "word" insert the same entry.
                line = line.trim();
                if (!line.isEmpty()) {
                    root.insert(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // The exception ends the loop early, and close() above is skipped on this path.
            Log.e("Dictionary", "Could not read the dictionary", e);
        }
    }
}
