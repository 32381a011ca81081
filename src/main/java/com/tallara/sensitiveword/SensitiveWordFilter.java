/*
 * Masks sensitive words in text using a trie built from a word list. loadTrie must run first:
 * readWords reads trimmed, non-blank lines from the bundled asset or from a file path, and
 * buildTrie turns them into nested HashMaps stored in trieRoot. replaceSensitiveWord then walks
 * that shared trie from each position and replaces the longest match with '*'.
 */
package com.tallara.sensitiveword;

import com.weltaria.common.UserAppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 敏感词过滤器
 */
public class SensitiveWordFilter {
    /**
     * Each level is a HashMap keyed by Character, with a child map per character and an "isEnd"
     * entry of "0" or "1". The field is null until buildTrie runs.
     */
    public HashMap trieRoot;
    /**
     * 编码方式
     */
    private String encoding = "UTF-8";
    
    /**
     * 读取关键词表文件
     * 
     * @return 集合
     */
    private Set<String> readWords(String fileName, String filePath)
            throws Exception {
        Set<String> wordSet = null;
        InputStream inputStream = null; // 读文件 管理器
        InputStreamReader inputStreamReader = null; // 读文件 管理器
        BufferedReader bufferedReader = null; // 读文件 管理器
        
        try {
            // When the marker name matches, the asset file is read and filePath is ignored.
            // Duplicate lines collapse in the set.
            if (SensitiveWordConfig.ASSET_MARKER.equals(fileName)) {
                // 读取assets中的文件
                inputStream = UserAppHelper.curApp().getAssets()
                        .open(SensitiveWordConfig.ASSET_FILE);
                inputStreamReader = new InputStreamReader(inputStream, encoding);
            } else {
                // 读取指定路径的文件
                File file = new File(filePath);
                inputStreamReader = new InputStreamReader(new FileInputStream(
                        file), encoding);
            }
            
            wordSet = new HashSet<String>();
            bufferedReader = new BufferedReader(inputStreamReader);
            String txtLine;
            while ((txtLine = bufferedReader.readLine()) != null) { // 到达文件尾返回null
                if (!"".equals(txtLine.trim()))
                    wordSet.add(txtLine.trim());
            }
        } catch (Exception e) {
            // Errors are printed, not rethrown. A failure before the set is created returns null,
            // and a failure mid-read returns the lines read so far.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return wordSet;
    }
    
    /**
     * 将关键词集合转化为字典树
     * 
     */
    private void buildTrie(Set<String> wordSet) {
        // A null set throws here, and loadTrie catches it. For example, "ab" then "abc" give a → b
        // (isEnd "1") → c (isEnd "1").
        this.trieRoot = new HashMap(wordSet.size());
        char[] chars;
        HashMap rootLevel;
        HashMap nextLevel;
        char word;
        for (String currWord : wordSet) {
            rootLevel = this.trieRoot;
            chars = currWord.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                word = chars[i];
                Object obj = rootLevel.get(word);
                if (obj != null) { // 该字符节点已存在，沿用
                    nextLevel = (HashMap) obj;
                } else { // 不存在则新建节点
                    nextLevel = new HashMap();
                    // Only new nodes start as "0", so a node already marked "1" by a shorter word
                    // keeps its mark.
                    nextLevel.put("isEnd", "0"); // 默认不是单词结尾
                    rootLevel.put(word, nextLevel);
                }
                rootLevel = nextLevel; // 进入下一层
                if (i == chars.length - 1) {
                    rootLevel.put("isEnd", "1"); // 标记为单词结尾
                }
            }
        }
    }
    
    /**
     * 读取关键词文件
     * 
     * @return 相应的字典树
     */
    public Map loadTrie(String fileName, String filePath) {
        Set<String> keywordSet;
        
        try {
            keywordSet = readWords(fileName, filePath);
            buildTrie(keywordSet); // 将敏感词转换成字典树
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // After a failure this may be null, or the trie from an earlier successful load.
        return trieRoot;
    }

    /**
     * 按字典树把句中的敏感词换成 *
     * 
     * @return 过滤后的句子
     */
    public String replaceSensitiveWord(String txt) {
        // For text "xabcd" with words "ab" and "abc", start 1 matches "ab" (end 2) and then "abc"
        // (end 3), so positions 1 to 3 become '*', giving "x***d". A null trieRoot leaves the text
        // unchanged.
        char[] chars = txt.toCharArray();
        Map level;
        int end;
        for (int i = 0; i < chars.length; i++) {
            level = this.trieRoot;
            end = -1; // 从 i 起最长敏感词的结尾
            for (int j = i; j < chars.length && level != null; j++) {
                // The lookup reads the original txt rather than chars, so positions already masked
                // can still start or extend a match. The char autoboxes to Character, matching the
                // keys that buildTrie stored.
                level = (Map) level.get(txt.charAt(j));
                if (level != null && "1".equals(level.get("isEnd"))) {
                    end = j;
                }
            }
            for (int j = i; j <= end; j++) {
                chars[j] = '*';
            }
        }
        return new String(chars);
    }

}
