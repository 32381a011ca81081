package com.tallara.sensitiveword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltaria.common.helper.SensitiveWordHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** 敏感词：游戏经敏感词 provider 检测一句话，按 assets 自带词表过滤后的句子回到游戏引擎。 */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    /** 游戏检测 text，返回引擎收到的过滤结果 */
    private static Object check(GameEngineImpl engine, String text) {
        int before = engine.calls.size();
        SensitiveWordHelper.checkSensitiveWord(text);
        Supplier<Stream<GameEngineImpl.Call>> answers = () -> engine.calls.stream().skip(before)
                .filter(call -> call.method.equals("checkSensitiveWordCallback"));
        assertTrue(ProgramHost.runUntil(() -> answers.get().findAny().isPresent(), 5000, 20));
        return ((Map<?, ?>) answers.get().findFirst().get().args).get("word");
    }

    @Test
    public void theGamesTextComesBackWithTheListedWordsMasked() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        GameEngineImpl engine = (GameEngineImpl) game.getGameEngine();
        assertEquals("别用**，也别去**", check(engine, "别用外挂，也别去赌博"));
        assertEquals("今天天气很好", check(engine, "今天天气很好"));
        assertEquals("", check(engine, ""));
    }
}
