/*
 * Holds a character, a child map keyed by character, an end-of-word flag, an optional value and a
 * depth counter for one trie level. addChild creates and links children and gives each child its
 * parent's depth plus one.
 */
package com.tallara.sensitiveword;

import java.util.HashMap;
import java.util.Map;

/**
 * 字典树节点
 */
public class TrieNode<T> {
    private char character;
    // 子节点，键为字符
    private Map<Character, TrieNode<T>> children;
    private boolean endOfWord;
    private T value;

    /**
     * A node built by the constructor has depth 0. Only addChild sets a larger depth.
     */
    private int depth = 0;

    /**
     * creates a new instance of a TrieNode
     * 
     * @param c
     *            the character for this node
     */
    public TrieNode(char c) {
        this.character = c;
        this.children = new HashMap<Character, TrieNode<T>>();
    }

    /**
     * 设置是否为一个单词的结尾
     */
    public void setEndOfWord(boolean endOfWord) {
        this.endOfWord = endOfWord;
    }

    /**
     * 获取树深度
     * 
     */
    public int getDepth() {
        return depth;
    }

    public T getValue() {
        return this.value;
    }

    public boolean isEndOfWord() {
        return endOfWord;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * 添加孩子节点
     */
    public TrieNode<T> addChild(char c) {
        // Any existing child for the same character is replaced, and its subtree is lost.
        TrieNode<T> child = new TrieNode<T>(c);
        child.depth = this.depth + 1;
        this.children.put(c, child);
        return child;
    }

    @Override
    public String toString() {
        // For example, 'a' with value 5 prints "a:5", and with no value it prints "a".
        StringBuilder sb = new StringBuilder(String.valueOf(this.character));
        if (this.value != null) {
            sb.append(":");
            sb.append(this.value);
        }

        return sb.toString();
    }

    /**
     * 获取子节点
     */
    public TrieNode<T> getChild(char c) {
        // Returns null when no child exists for the character.
        return this.children.get(c);
    }

}
