/*
 * EventBus payload whose int type selects the action. The nested classes are separate event types
 * for an advert switch result and for raw server time data.
 */
package com.zalrezo.elfin.entity;

/**
 * EventBus消息
 * 1001:已查看消息 1003:清空消息 1004:刷新网页游戏
 */
public class MsgItem {

    /**
     * Subscribers compare this against the codes listed above; any other int is carried through
     * unchanged.
     */
    private int msgType;

    public MsgItem(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * 讯飞广告开关结果
     */
    public static class CheckedSwitchAdEvent {
        public String status;
        public boolean isShow;

        public CheckedSwitchAdEvent(String status, boolean isShow) {
            this.status = status;
            this.isShow = isShow;
        }
    }

    /**
     * 服务器时间返回的原始数据
     */
    public static class GetServerTime {
        public String data;

        public GetServerTime(String data) {
            this.data = data;
        }
    }
}
