/*
 * Response model for the family member info call, nesting families, each family's IR data entries
 * and each entry's channels. ChannelInfo overrides equals and hashCode, which decides how contains
 * checks and hashed collections treat its channels.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class AllFamilyInfo {

    public List<FamilyData> familyList;

    public List<FamilyData> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<FamilyData> familyList) {
        this.familyList = familyList;
    }

    /**
     * One family; irdatalist holds its IR data records, each carrying its own channel list.
     */
    public static class FamilyData {
        public List<IrDataInfo> irdatalist;

        public List<IrDataInfo> getIrdatalist() {
            return irdatalist;
        }

        public void setIrdatalist(List<IrDataInfo> irdatalist) {
            this.irdatalist = irdatalist;
        }

        public static class IrDataInfo {
            public List<ChannelInfo> channelList;

            public List<ChannelInfo> getChannelList() {
                return channelList;
            }

            public void setChannelList(List<ChannelInfo> channelList) {
                this.channelList = channelList;
            }

            public static class ChannelInfo {
                public String background;

                public String extend;

                public String name;

                public int    channelId;

                public int type;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getBackground() {
                    return background;
                }

                public void setBackground(String background) {
                    this.background = background;
                }

                public String getExtend() {
                    return extend;
                }

                public void setExtend(String extend) {
                    this.extend = extend;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getChannelId() {
                    return channelId;
                }

                public void setChannelId(int channelId) {
                    this.channelId = channelId;
                }

                // Channels match by id, or by name when this channel has one
                @Override
                public boolean equals(Object object) {
                    if (this == object) {
                        return true;
                    } else if (object == null || ChannelInfo.class != object.getClass()) {
                        return false;
                    } else {
                        ChannelInfo element = (ChannelInfo) object;
                        // With a null or empty name only ids count: id 5 named "" equals any other
                        // channel with id 5.
                        if (TextUtils.isEmpty(name)) {
                            return channelId == element.channelId;
                        } else {
                            // A matching id or an equal name is enough on its own: id 3 "News"
                            // equals id 7 "News", and id 3 "News" equals id 3 "Sport".
                            return channelId == element.channelId || name.equals(element.name);
                        }
                    }
                }

                @Override
                public int hashCode() {
                    // Hashes on channelId alone.
                    return Objects.hash(channelId);
                }

            }
        }
    }
}
