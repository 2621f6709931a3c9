package cn.com.broadlink.unify.app.widget.activity.data;

/**
 * Marks each list row as a scene or a title, and whether it is selected.
 */
public enum AdapterDataType {
    /**
     * 场景 选中状态
     */
    SCENE_SELECT,
    /**
     * 场景 未选中
     */
    SCENE_UNSELECT,

    /**
     * 标题 选中状态
     */
    TITLE_SELECT,

    /**
     * 标题 未选中状态
     */
    TITLE_UNSELECT
}
