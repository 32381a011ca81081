package ads.selfapi.core.config;

import android.content.Context;

import com.self.api.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 自有 API 广告的配置文件：随包的配置在 assets 里（AdsCfg.json），
 * 打包成 zip 的配置（assets 里的 AdsCfg.zip）先解到 files/selfapi 下，读取时优先用解出的文件。
 */
public class ApiConfigFileUtil {

    private static final String TAG = "API ApiConfigFileUtil";

    private static final String ZIP_FILE = "AdsCfg.zip";

    private static final String CONFIG_DIR = "selfapi";

    /**
     * 把 assets 里的配置 zip 解到 files/selfapi 下（没有 zip 时不做任何事）
     *
     * @param context
     */
    public static void initZipAdsApiConfig(Context context) {
        File dir = new File(context.getFilesDir(), CONFIG_DIR);
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(ZIP_FILE))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
            }
            DebugLog.LogD(TAG, "initZipAdsApiConfig unzipped to " + dir);
        } catch (IOException e) {
            DebugLog.LogD(TAG, "initZipAdsApiConfig no zip config : " + e.getMessage());
        }
    }

    /**
     * 读取配置文件：先读 files/selfapi 下解出的文件，没有再读 assets
     *
     * @param context
     * @param fileName
     */
    public static String readApiConfigFile(Context context, String fileName) throws IOException {
        File file = new File(new File(context.getFilesDir(), CONFIG_DIR), fileName);
        try (InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
