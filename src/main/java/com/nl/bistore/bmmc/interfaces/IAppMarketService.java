package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.AppMarketBean;

/**
 * Batch operations take all ids in one String argument, so the caller decides how several ids are
 * joined.
 */
public interface IAppMarketService extends INoProguard {
    /**
     * 批量删除数据结果
     * @param deleteIds
     * @return
     */
    int deleteAppMarketInfo(String deleteIds,String userId);
    /**
     * 
     * @param status
     * @return
     */
    int updateAppMarketInfo(String upIds,String status,String userId);
    /**
     *  
     * @param appBean
     * @return RetMsg<AppMarketBean> 查询到的数据bean
     */
    RetMsg<AppMarketBean> queryAppMarketInfo(AppMarketBean appBean);
    /**
     *  添加APP上架申请数据
     * @param appBean
     * @return RetMsg<AppMarketBean> 插入成功的数据bean,出错返回null
     */
    RetMsg<AppMarketBean> insertAppMarketInfo(AppMarketBean appBean);
    /**
     *  评论数据添加
     * @param appBean 包含发布者ID和内容
     * @return RetMsg<AppMarketBean> 插入成功的数据bean,出错返回null
     */
    RetMsg<AppMarketBean> insertAppMarketReView(AppMarketBean appBean);
    /**
     * @param appTopic
     * @return
     */
    int addTopic(AppMarketBean appTopic);
    /**
     * @param deleteIds
     * @param statusFinal
     * @return
     */
    int updateTopic(String deleteIds, String statusFinal);
    
    

}
