/*
 * Models the reply to the announcement getInfo request as nested beans: the response wraps Data,
 * Data carries a timestamp, polling settings and one AnnouncementInfoDTO, and that DTO may carry
 * an AnnouncementImgDTO with landscape and portrait picture paths. fetchAnnouncementInfo passes
 * this type as a TypeToken to NetUtil.postRequest, and its NetCallback receives the result. Every
 * class is Serializable and marked @Keep, so code shrinking keeps the classes and their members.
 * Each level overrides toString, so the whole tree can be logged as one string.
 */
package com.weltaria.common.announcement.net;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 返回结果：
 */
@Keep
public class AnnouncementGetInfoResponse extends NetResultBean {

    /**
     * Has no initializer, so getData returns null until a setter or parser assigns it; callers
     * must check for null before reading nested fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Delegates to Data.toString through string concatenation, which prints null when data is
     * unset.
     */
    @Override
    public String toString() {
        return "AnnouncementGetInfoResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested, so instances can exist without an enclosing AnnouncementGetInfoResponse.
     */
    @Keep
    public static class Data implements Serializable {
        /**
         * Has no default, so it stays null unless it is set.
         */
        private AnnouncementInfoDTO announcementInfoDTO;//公告信息实体；
        private long ctime = 0;//时间戳；
        /**
         * The field keeps the is prefix, while its accessors are isPollingInterface and
         * setPollingInterface, so bean-style tools see the property as pollingInterface.
         */
        private boolean isPollingInterface;//是否轮询接口标志；
        /**
         * Primitive fields default to false and 0, so an unset reply reads as no polling with a
         * zero interval; this class does not define the interval's unit.
         */
        private int pollingInterval;//轮询间隔时间；

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }

        public long getCtime() {
            return ctime;
        }

        public int getPollingInterval() {
            return pollingInterval;
        }

        public boolean isPollingInterface() {
            return isPollingInterface;
        }

        public void setAnnouncementInfoDTO(AnnouncementInfoDTO announcementInfoDTO) {
            this.announcementInfoDTO = announcementInfoDTO;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        /**
         * Writes the isPollingInterface field; the assignment works without this because the
         * parameter name differs from the field name.
         */
        public void setPollingInterface(boolean pollingInterface) {
            isPollingInterface = pollingInterface;
        }

        public void setPollingInterval(int pollingInterval) {
            this.pollingInterval = pollingInterval;
        }

        /**
         * The nested DTO prints through its own toString, which gives one line for the whole Data
         * subtree.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "announcementInfoDTO=" + announcementInfoDTO +
                    ", ctime=" + ctime +
                    ", isPollingInterface=" + isPollingInterface +
                    ", pollingInterval=" + pollingInterval +
                    '}';
        }

        /**
         * Holds the announcement to display; its text fields start as empty strings and its int
         * fields as 0, so the string getters return non-null values unless null is set explicitly.
         */
        @Keep
        public static class AnnouncementInfoDTO implements Serializable {
            private String announcementContent ="";//公告内容
            /**
             * Frequency, style, type and click behavior are int codes whose meanings this class
             * does not define; each defaults to 0.
             */
            private int announcementFrequencyType = 0;//公告频率类型
            /**
             * This is the only object field in the class without a default, so it is null when no
             * image is set, and toString then prints null for it.
             */
            private AnnouncementImgDTO announcementImgDTO;//图片内容;
            private String announcementLanguage = "";//语言
            private String announcementLanguageCode = "";//语言编码；
            private String announcementName = "";//公告名称；
            private int announcementStyle = 0;//公告样式；
            private String announcementTitle = "";//公告标题；
            private int announcementType = 0;//公告类型；
            private int clickBehavior = 0;//轻触行为；
            /**
             * Start and end times are kept as raw strings; nothing here parses or compares them.
             */
            private String endTime = "";//结束时间
            /**
             * Defaults to 0 until it is assigned.
             */
            private int id = 0;//唯一标识；
            private String startTime = "";//开始时间

            public String getAnnouncementContent() {
                return announcementContent;
            }

            public int getAnnouncementFrequencyType() {
                return announcementFrequencyType;
            }

            public AnnouncementImgDTO getAnnouncementImgDTO() {
                return announcementImgDTO;
            }

            public String getAnnouncementLanguage() {
                return announcementLanguage;
            }

            public String getAnnouncementLanguageCode() {
                return announcementLanguageCode;
            }

            public String getAnnouncementName() {
                return announcementName;
            }

            public int getAnnouncementStyle() {
                return announcementStyle;
            }

            public String getAnnouncementTitle() {
                return announcementTitle;
            }

            public int getAnnouncementType() {
                return announcementType;
            }

            public int getClickBehavior() {
                return clickBehavior;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getId() {
                return id;
            }

            public String getStartTime() {
                return startTime;
            }

            /**
             * The setters store the value as given, so passing null replaces the empty-string
             * default.
             */
            public void setAnnouncementContent(String announcementContent) {
                this.announcementContent = announcementContent;
            }

            public void setAnnouncementFrequencyType(int announcementFrequencyType) {
                this.announcementFrequencyType = announcementFrequencyType;
            }

            public void setAnnouncementImgDTO(AnnouncementImgDTO announcementImgDTO) {
                this.announcementImgDTO = announcementImgDTO;
            }

            public void setAnnouncementLanguage(String announcementLanguage) {
                this.announcementLanguage = announcementLanguage;
            }

            public void setAnnouncementLanguageCode(String announcementLanguageCode) {
                this.announcementLanguageCode = announcementLanguageCode;
            }

            public void setAnnouncementName(String announcementName) {
                this.announcementName = announcementName;
            }

            public void setAnnouncementStyle(int announcementStyle) {
                this.announcementStyle = announcementStyle;
            }

            public void setAnnouncementTitle(String announcementTitle) {
                this.announcementTitle = announcementTitle;
            }

            public void setAnnouncementType(int announcementType) {
                this.announcementType = announcementType;
            }

            public void setClickBehavior(int clickBehavior) {
                this.clickBehavior = clickBehavior;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            /**
             * String fields are wrapped in single quotes, so an empty value shows as '' instead of
             * disappearing from the log line.
             */
            @Override
            public String toString() {
                return "AnnouncementInfoDTO{" +
                        "announcementContent='" + announcementContent + '\'' +
                        ", announcementFrequencyType=" + announcementFrequencyType +
                        ", announcementImgDTO=" + announcementImgDTO +
                        ", announcementLanguage='" + announcementLanguage + '\'' +
                        ", announcementLanguageCode='" + announcementLanguageCode + '\'' +
                        ", announcementName='" + announcementName + '\'' +
                        ", announcementStyle=" + announcementStyle +
                        ", announcementTitle='" + announcementTitle + '\'' +
                        ", announcementType=" + announcementType +
                        ", clickBehavior=" + clickBehavior +
                        ", endTime='" + endTime + '\'' +
                        ", id=" + id +
                        ", startTime='" + startTime + '\'' +
                        '}';
            }

            /**
             * Both picture values default to empty strings instead of null.
             */
            @Keep
            public static class AnnouncementImgDTO implements Serializable {

                private String horizontalScreenPicture = "";//横屏图片；
                private String verticalScreenPicture = "";//竖屏图片；

                public String getHorizontalScreenPicture() {
                    return horizontalScreenPicture;
                }

                public String getVerticalScreenPicture() {
                    return verticalScreenPicture;
                }

                public void setHorizontalScreenPicture(String horizontalScreenPicture) {
                    this.horizontalScreenPicture = horizontalScreenPicture;
                }

                public void setVerticalScreenPicture(String verticalScreenPicture) {
                    this.verticalScreenPicture = verticalScreenPicture;
                }

                /**
                 * Quotes both paths, so an empty one shows as ''.
                 */
                @Override
                public String toString() {
                    return "AnnouncementImgDTO{" +
                            "horizontalScreenPicture='" + horizontalScreenPicture + '\'' +
                            ", verticalScreenPicture='" + verticalScreenPicture + '\'' +
                            '}';
                }
            }
        }
    }
}
