/*
 * Describes a notification template: owning company, id, type, categories, localized names,
 * actions, trigger events and conditions. It reuses Action, Event and ConditionsInfo, so its
 * events and conditions have the same shape as in CharacteristicInfo. All accessors are plain
 * pass-through.
 */
package cn.com.broadlink.unify.libs.notification.model;

import java.util.List;

public class Template  {

    public String                    companyid;
    public String                    templateid;
    public String                    templatetype;
    public List<String>               categorys;
    /**
     * One entry per language. No lookup by language exists here, so callers choose the matching
     * entry themselves and must handle a list that is null or has no match.
     */
    public List<Templatename>         templatename;
    /**
     * Each entry is a full Action with its own status, language and channel configurations; the
     * list is stored by reference.
     */
    public List<Action>               action;
    public List<Event>          events;
    /**
     * Starts null, and may be null even when events is set.
     */
    public ConditionsInfo conditionsinfo;

    public List<Action> getAction() {
        return action;
    }

    public List<String> getCategorys() {
        return categorys;
    }


    public String getCompanyid() {
        return companyid;
    }


    public ConditionsInfo getConditionsinfo() {
        return conditionsinfo;
    }

    public List<Event> getEvents() {
        return events;
    }

    public String getTemplateid() {
        return templateid;
    }

    public List<Templatename> getTemplatename() {
        return templatename;
    }

    public String getTemplatetype() {
        return templatetype;
    }


    public void setAction(List<Action> action) {
        this.action = action;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }


    public void setConditionsinfo(ConditionsInfo conditionsinfo) {
        this.conditionsinfo = conditionsinfo;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public void setTemplatename(List<Templatename> templatename) {
        this.templatename = templatename;
    }

    public void setTemplatetype(String templatetype) {
        this.templatetype = templatetype;
    }

    /**
     * Pairs a language with the template's name in that language; neither field is checked for
     * null or duplicates.
     */
    public static class Templatename {
        public String language;
        public String name;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
