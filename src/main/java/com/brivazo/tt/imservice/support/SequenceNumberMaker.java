package com.brivazo.tt.imservice.support;

/**
 * 本地消息序号: 发送成功前代替服务器的 msgId. 从 LOCAL_BASE 起, 以启动时刻 (秒) 打散,
 * 使重启后给出的序号与上次不同; 服务器的 msgId 从 1 递增, 远小于这些序号.
 */
public class SequenceNumberMaker {

    private static final int LOCAL_BASE = 900000000;
    private static final int SPAN = 100000000;

    private static SequenceNumberMaker instance = null;

    public static synchronized SequenceNumberMaker getInstance() {
        if (instance == null) {
            instance = new SequenceNumberMaker();
        }
        return instance;
    }

    private int next;

    private SequenceNumberMaker() {
        next = (int) ((System.currentTimeMillis() / 1000 * 1000) % SPAN);
    }

    public synchronized int makelocalUniqueMsgId() {
        int id = LOCAL_BASE + next;
        next = (next + 1) % SPAN;
        return id;
    }
}
