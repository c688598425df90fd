package app.keyboard.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One character step of the dictionary. Each node keeps, in dictionary order, the first
 * MAX_WORDS words that pass through it, which are the words shown for that prefix.
 */
public class TrieNode {
    public static final int MAX_WORDS = 18;
    public final Map<Character, TrieNode> children = new HashMap<>();
    public final List<String> words = new ArrayList<>();

    /**
     * Insertion order decides which words a node keeps, so words must be inserted in the order
     * they should show. A word inserted twice is listed twice.
     */
    public void insert(String word) {
        TrieNode node = this;
        // The root keeps the word too, so the empty prefix lists the first MAX_WORDS words
        // inserted.
        node.addWord(word);
        for (char character : word.toCharArray()) {
            TrieNode child = node.children.get(character);
            if (child == null) {
                child = new TrieNode();
                node.children.put(character, child);
            }
            node = child;
            node.addWord(word);
        }
    }

    public final void addWord(String word) {
        // Words after the 18th are left out of this node's list, but they still create and fill
        // the nodes below it.
        if (words.size() < MAX_WORDS) {
            words.add(word);
        }
    }

    /**
     * The words at or below this node, at most MAX_WORDS, as a new list.
     */
    public List<String> getWords() {
        return new ArrayList<>(words);
    }
}
