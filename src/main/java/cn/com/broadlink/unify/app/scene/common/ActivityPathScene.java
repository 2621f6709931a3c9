/*
 * Route paths for the scene screens, all built from the "/scene" prefix, plus the extra keys that
 * the list and info screens read.
 */
package cn.com.broadlink.unify.app.scene.common;

public class ActivityPathScene {
    public static final String PATH = "/scene";

    public final class AddScene {
        /**
         * Evaluates to "/scene/add"; the list and info routes are built from the same outer PATH,
         * giving "/scene/list" and "/scene/info".
         */
        public static final String PATH = ActivityPathScene.PATH + "/add";
    }

    public final class SceneList {
        public static final String PATH = ActivityPathScene.PATH + "/list";

        public final class Param {
            public static final String SINGLE = "SINGLE";
            public static final String EDIT = "EDIT";

        }
    }

    public final class SceneInfo {
        public static final String PATH = ActivityPathScene.PATH + "/info";

        public final class Param {
            public static final String SCENE_INFO = "sceneInfo";
        }
    }
}
