package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;

import java.util.List;
import java.util.Map;

/**
 * Alarm rule operations. Writes return an int, and reads return a raw List wrapped in RetMsg.
 */
public interface IAlarmService extends INoProguard {

    /**
     *  规则配置
     * @param alarmCfg
     * @return
     */
    int saveAlarm(AlarmCfgBean alarmCfg,Map targetInfoObj ,String level_pcd,String userId);

    /**
     * 落地稽核 规则查询
     * @return
     */
    RetMsg<List> queryAlarm(int limit, String userId);

    /**
     * Takes a whole AlarmCfgBean and returns a bare int, not a RetMsg.
     */
    int alarmList(AlarmCfgBean per);

    /**
     * 落地稽核 删除
     * @param cfgId
     * @return
     */
    int delAlarm(String cfgId);

    /**
     * 修改
     * @param alarmCfg
     * @param targetobjMap
     * @param type
     */
    int modifyAlarm(AlarmCfgBean alarmCfg,Map targetobjMap,String type);
    /**
     * 查询角色列表
     * @return
     */
    RetMsg<List> queryRoleList();

    /**
     * 获取配规信息
     * @param cfgId
     * @return
     */
    RetMsg<List> queryAlarmCfgInfo(String cfgId,String flag);

    /**
     * The operator id and type are strings, and start is an int.
     */
    RetMsg<List> queryAlarmNotice(String last_oper_id,int start, String type);
    RetMsg<List> queryOrder(String last_oper_id);
}
