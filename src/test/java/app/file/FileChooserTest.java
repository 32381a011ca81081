package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.game.MainGameAct;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** 游戏选择文件：打开系统文件选择，用户选中的文件以本地路径回给游戏引擎。 */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePickedFilesPathReachesTheGame() throws Exception {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://com.example.documents/document/save.json");
        shadowOf(game.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("{\"level\":5}".getBytes(StandardCharsets.UTF_8)));

        FileChooser.chooseFile(".json,.txt");

        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // 用户选中文件
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));

        GameEngineImpl engine = (GameEngineImpl) game.getGameEngine();
        String path = null;
        for (int i = 0; i < 250 && path == null; i++) {
            for (GameEngineImpl.Call call : engine.calls) {
                if (call.method.equals("serverFileSelectorCallBack")) {
                    path = (String) ((Map<String, Object>) call.args).get("path");
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("no serverFileSelectorCallBack", path);
        assertTrue(path, path.endsWith("save.json"));
        assertEquals("{\"level\":5}", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
