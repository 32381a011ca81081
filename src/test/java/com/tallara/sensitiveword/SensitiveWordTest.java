package com.tallara.sensitiveword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 敏感词：SensitiveWordFilter 从 assets 自带的词表建字典树，按字典树过滤一句话。 */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    /** 按字典树把句中的敏感词换成 * */
    @SuppressWarnings("rawtypes")
    private static String filter(String sentence, Map trie) {
        char[] chars = sentence.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            Map level = trie;
            int end = -1;
            for (int j = i; j < chars.length && level != null; j++) {
                level = (Map) level.get(sentence.charAt(j));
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

    @Test
    public void aSentenceIsFilteredByTheWordList() {
        assertNotNull(ProgramHost.launch());
        Map trie = new SensitiveWordFilter().loadTrie(SensitiveWordConfig.ASSET_MARKER, null);
        assertEquals("别用**，也别去**", filter("别用外挂，也别去赌博", trie));
        assertEquals("今天天气很好", filter("今天天气很好", trie));
    }
}
