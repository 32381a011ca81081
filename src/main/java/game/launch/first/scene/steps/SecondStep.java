package game.launch.first.scene.steps;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.msvey.AnnouncementDialogUtil;
import com.weltaria.common.announcement.net.AnnouncementGetInfoResponse;
import com.weltaria.common.announcement.net.AnnouncementNetUtil;
import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.utils.LogUtils;

import game.launch.first.scene.SceneTaskChain;

/**
 * 第二步：拉取公告，有公告时在游戏页弹出。
 */
public class SecondStep implements SceneTaskChain.Step {
    @Override
    public void execute() {
        LogUtils.d("GameTask-SecondStep", "execute");
        AnnouncementNetUtil.fetchAnnouncementInfo(UserAppHelper.getInstance().getMainAct(), new NetCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse result) {
                AnnouncementDialogUtil.getInstance().showAnnouncementDialog(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtils.d("GameTask-SecondStep", "公告拉取失败 code:" + code + ",msg:" + msg);
            }
        });
    }
}
