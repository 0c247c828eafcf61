/*
 * Holds one node of a category tree linked both ways: each node keeps a list of child nodes and a
 * reference to its parent, plus flat fields such as order, type, status and display text.
 * getNodeById walks down through the child lists to find a node, and getParentName walks up
 * through the parent references and gathers names. getcTreeNode and getpTreeNode are computed from
 * those links rather than stored, so the children and parent must be set with the setters before
 * either walk can follow them.
 */
package com.nl.bistore.bmmc.pojo;

import java.util.ArrayList;
import java.util.List;

public class BaseTreeNode {
    private int cate_order;// 序号

    private int status;// 状态

    private int cate_type;// 类型

    private String text;// 显示名

    /**
     * Kept as a plain string; nothing here keeps it in step with parentTreeNode, which is the link
     * the upward walk follows.
     */
    private String pId;// 父ID

    private String id;
    private String name;
    /**
     * A new node starts valid, as a leaf, with system id 2 until set otherwise.
     */
    private int is_valid = 1;
    private int is_leaf = 1;// 1是叶子节点，0不是
    private int system_id = 2;// 默认值是2
    private boolean open;
    private Boolean cTreeNode;
    private boolean pTreeNode;
    private BaseTreeNode parentTreeNode;

    public int getCate_order() {
        return this.cate_order;
    }

    public int getCate_type() {
        return this.cate_type;
    }

    /**
     * Starts as an empty list, so a fresh node reports no children; setChildTreeNode replaces the
     * list object itself.
     */
    private List<BaseTreeNode> childTreeNode = new ArrayList<BaseTreeNode>();

    public List<BaseTreeNode> getChildTreeNode() {
        return this.childTreeNode;
    }

    /**
     * 功能说明：根据某个节点的id来获取此节点的引用
     * 
     * @param treeNode 整个菜单树对象
     * @param id 某个节点的id
     * @return 此节点的引用
     */
    public BaseTreeNode getNodeById(BaseTreeNode treeNode,String id){
        // Searches depth-first in list order and returns the first match, so with duplicate ids
        // the node reached earliest wins; an empty id returns null at once. Every visited node
        // must have a non-null id, since getId() is called on it. Example: root A with children B
        // and C, where B has child D; looking up "D" visits A, B, D and stops before C.
        if("".equals(id)){
            return null;
        }else{
            /**判断递归体当前节点是否有相等的**/
            if(treeNode.getId().equals(id)){
                return treeNode;
            }else{
                /**如果不等，判断是否有子节点(递归体不为空)，如果有子节点，则遍历每个子节点的递归体进去**/
                if(treeNode.getChildTreeNode()!=null){
                    for(int i=0;i<treeNode.getChildTreeNode().size();i++){
                        BaseTreeNode baseTreeNode = getNodeById(treeNode.getChildTreeNode().get(i),id);
                        if(baseTreeNode!=null){
                            return baseTreeNode;
                        }
                    }
                    // No child subtree matched, so this subtree holds no node with the id.
                    return null;
                }else{
                    return null;
                }
            }
        }
    }
    /**
     * The buffer belongs to this instance and is never cleared, so a second call on the same
     * object returns the earlier text with the new names appended.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Appends the parent's name, then the grandparent's, and so on up to the root, with no
     * separator, and returns the buffer's whole text. The recursion passes the parent but still
     * writes into this object's buffer. Example: C under B under A gives "BA"; a root node adds
     * nothing.
     */
    public String getParentName(BaseTreeNode baseTreeNode){
        if(baseTreeNode.getpTreeNode()){
            BaseTreeNode p = baseTreeNode.getParentTreeNode();
            sb.append(p.getName());
            getParentName(p);
        }
        return sb.toString();
    }

    public String getId() {
        return this.id;
    }

    public int getIs_leaf() {
        return this.is_leaf;
    }

    public int getIs_valid() {
        return this.is_valid;
    }

    public String getName() {
        return this.name;
    }

    public BaseTreeNode getParentTreeNode() {
        return this.parentTreeNode;
    }

    public int getStatus() {
        return this.status;
    }

    public int getSystem_id() {
        return this.system_id;
    }

    public String getT() {
        return this.text;
    }

    /**
     * Derived from the child list, not from the cTreeNode field: true only when the list exists
     * and holds at least one node.
     */
    public Boolean getcTreeNode() {
        return this.childTreeNode != null && this.childTreeNode.size() > 0;
    }

    public String getpId() {
        return this.pId;
    }

    /**
     * Derived from the parent reference; getParentName stops climbing when this turns false.
     */
    public boolean getpTreeNode() {
        return this.parentTreeNode != null;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setCate_order(int cate_order) {
        this.cate_order = cate_order;
    }

    public void setCate_type(int cate_type) {
        this.cate_type = cate_type;
    }

    public void setChildTreeNode(List<BaseTreeNode> childTreeNode) {
        this.childTreeNode = childTreeNode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setParentTreeNode(BaseTreeNode parentTreeNode) {
        this.parentTreeNode = parentTreeNode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    public void setT(String text) {
        this.text = text;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

}
