package cn.com.broadlink.unify.libs.data_logic.account.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * The reply of the skill-enable call that links the account to an Alexa skill: status 0 when the skill is now
 * linked, else the server's error code and message.
 */
public class ResultAlexaSkillBoundStatus extends BaseResult {
}
