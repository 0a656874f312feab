/*
 * Keeps the groups the user belongs to, filled from server packets, and reports changes through
 * GroupEvent on EventBus. reqGroupList and reqCreateGroup send JSON requests through
 * IMSocketManager. The onRep and onGroupCreated handlers parse the replies into GroupEntity
 * objects and store them by group id. Parsing a group also records each member's name and avatar
 * as a stranger in IMContactManager. Single groups added by create replies or pushes are also
 * passed to IMSessionManager.addGroupSession. reset clears the map and the ready flag.
 */
package com.brivazo.tt.imservice.manager;

import android.util.Log;

import com.brivazo.tt.DB.entity.GroupEntity;
import com.brivazo.tt.imservice.event.GroupEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 群组. 登录后请求 {"cmd":"groups"}, 应答 list 的每项 (以及建群应答和推送的 group) 为
 * {groupId, name, creatorId, created, members:[{id, name, avatar}]}.
 * 建群: {"cmd":"createGroup","name":..,"members":[用户id]}, 应答 {"cmd":"createGroup","result":0,"group":{..}};
 * 其他成员收到 {"cmd":"groupCreated","group":{..}}.
 */
public class IMGroupManager {

    private static final String TAG = "IMGroupManager";

    private static IMGroupManager inst = new IMGroupManager();

    public static IMGroupManager instance() {
        return inst;
    }

    private IMGroupManager() {
    }

    private final Map<Integer, GroupEntity> groupMap = new ConcurrentHashMap<>();
    /**
     * volatile, so readers on other threads see the flag once the list is stored.
     */
    private volatile boolean groupReady = false;

    /**
     * The result arrives later through onRepGroupList. A JSON build error is only logged, and
     * nothing is sent.
     */
    void reqGroupList() {
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "groups");
            IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "groups packet: " + e);
        }
    }

    void onRepGroupList(JSONObject packet) throws JSONException {
        JSONArray list = packet.getJSONArray("list");
        // The map is cleared before parsing, so the reply replaces all known groups rather than
        // merging. Unlike addGroup, list entries are not passed to IMSessionManager.
        groupMap.clear();
        for (int i = 0; i < list.length(); i++) {
            GroupEntity group = parseGroup(list.getJSONObject(i));
            groupMap.put(group.getPeerId(), group);
        }
        // The flag and GROUP_INFO_OK come only after every entry is stored, and also for an empty
        // list.
        groupReady = true;
        EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.GROUP_INFO_OK));
    }

    /**
     * 以 memberIds (不含自己) 建群; 没有连上服务器时返回 false
     */
    public boolean reqCreateGroup(String name, List<Integer> memberIds) {
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "createGroup");
            packet.put("name", name);
            JSONArray members = new JSONArray();
            for (Integer id : memberIds) {
                // intValue unboxes each id, so a null entry throws NullPointerException.
                members.put(id.intValue());
            }
            packet.put("members", members);
            // Returns whatever sendRequest reports; the created group itself arrives later through
            // onRepCreateGroup.
            return IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "createGroup packet: " + e);
            return false;
        }
    }

    void onRepCreateGroup(JSONObject packet) throws JSONException {
        // Any non-zero result counts as failure, and the event carries no group.
        if (packet.getInt("result") != 0) {
            EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.CREATE_GROUP_FAIL));
            return;
        }
        // Example: result 0 with a group whose groupId is 3 stores group 3, passes it to
        // IMSessionManager.addGroupSession and posts CREATE_GROUP_OK with it.
        GroupEntity group = addGroup(packet.getJSONObject("group"));
        EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.CREATE_GROUP_OK, group));
    }

    /**
     * 别人建了有我的群
     */
    void onGroupCreated(JSONObject packet) throws JSONException {
        GroupEntity group = addGroup(packet.getJSONObject("group"));
        // Reported as CHANGE_GROUP_MEMBER_SUCCESS, so subscribers that wait only for
        // CREATE_GROUP_OK do not see groups created by others.
        EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_SUCCESS, group));
    }

    private GroupEntity addGroup(JSONObject json) throws JSONException {
        GroupEntity group = parseGroup(json);
        // A group already known under the same id is replaced.
        groupMap.put(group.getPeerId(), group);
        IMSessionManager.instance().addGroupSession(group);
        return group;
    }

    private static GroupEntity parseGroup(JSONObject json) throws JSONException {
        JSONArray members = json.getJSONArray("members");
        List<Integer> ids = new ArrayList<>();
        IMContactManager contactMgr = IMContactManager.instance();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            int id = member.getInt("id");
            ids.add(id);
            // A JSON null name or avatar becomes Java null rather than the text "null". The member
            // overwrites any earlier stranger entry for that id, though a friend entry still wins
            // in findUser.
            contactMgr.addStranger(id, member.isNull("name") ? null : member.getString("name"),
                    member.isNull("avatar") ? null : member.getString("avatar"));
        }
        // A missing groupId, name, creatorId or created field throws JSONException after the
        // members have already been recorded as strangers.
        return new GroupEntity(json.getInt("groupId"), json.getString("name"), json.getInt("creatorId"),
                json.getInt("created"), ids);
    }

    public GroupEntity findGroup(int groupId) {
        return groupMap.get(groupId);
    }

    public boolean isGroupReady() {
        return groupReady;
    }

    void reset() {
        groupMap.clear();
        groupReady = false;
    }
}
