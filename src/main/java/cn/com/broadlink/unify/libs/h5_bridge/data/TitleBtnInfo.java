/*
 * Describes one title bar button by text, color, icon and handler, all plain strings with matching
 * accessors. Every field starts null, so a button may carry only some of them.
 */
package cn.com.broadlink.unify.libs.h5_bridge.data;

public class TitleBtnInfo {
   public String text;
   public String color;
   public String icon;
   public String handler;

   public String getColor() {
      return color;
   }

   public String getHandler() {
      return handler;
   }

   public String getIcon() {
      return icon;
   }

   public String getText() {
      return text;
   }

   public void setColor(String color) {
      this.color = color;
   }

   public void setHandler(String handler) {
      this.handler = handler;
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }

   public void setText(String text) {
      this.text = text;
   }
}
