/*
 * Immutable value holding five sharing-policy settings, each required to be non-null, with
 * equality and hashing over all five. A nested serializer writes them under fixed snake_case field
 * names and reads them back in any order, skipping unknown fields and rejecting a missing field or
 * a type tag. toString and toJsonString differ only in the boolean flag they pass to toJson.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Arrays;

public class TeamSharingPolicy {
    public final MemberPolicy memberPolicy;
    public final JoinPolicy joinPolicy;
    public final SharedLinkPolicy sharedLinkPolicy;
    public final GroupCreationPolicy groupCreationPolicy;
    public final LinkRestrictionPolicy linkRestrictionPolicy;

    /**
     * Arguments are checked in order, so with several nulls the message names the first; messages
     * use JSON-style names such as sharedFolderMemberPolicy rather than the parameter names.
     */
    public TeamSharingPolicy(MemberPolicy memberPolicy, JoinPolicy joinPolicy, SharedLinkPolicy sharedLinkPolicy, GroupCreationPolicy groupCreationPolicy, LinkRestrictionPolicy linkRestrictionPolicy) {
        if (memberPolicy == null) {
            throw new IllegalArgumentException("Required value for 'sharedFolderMemberPolicy' is null");
        }
        this.memberPolicy = memberPolicy;
        if (joinPolicy == null) {
            throw new IllegalArgumentException("Required value for 'sharedFolderJoinPolicy' is null");
        }
        this.joinPolicy = joinPolicy;
        if (sharedLinkPolicy == null) {
            throw new IllegalArgumentException("Required value for 'sharedLinkCreatePolicy' is null");
        }
        this.sharedLinkPolicy = sharedLinkPolicy;
        if (groupCreationPolicy == null) {
            throw new IllegalArgumentException("Required value for 'groupCreationPolicy' is null");
        }
        this.groupCreationPolicy = groupCreationPolicy;
        if (linkRestrictionPolicy == null) {
            throw new IllegalArgumentException("Required value for 'sharedFolderLinkRestrictionPolicy' is null");
        }
        this.linkRestrictionPolicy = linkRestrictionPolicy;
    }

    public String toJsonString() {
        return TeamSharingPolicySerializer.INSTANCE.toJson(this, true);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // TeamSharingPolicy even with identical fields.
        if (o.getClass().equals(getClass())) {
            TeamSharingPolicy other = (TeamSharingPolicy) o;
            // The constructor rules out null fields, so these equals calls cannot throw; the ==
            // checks short-circuit shared instances.
            return (this.memberPolicy == other.memberPolicy || this.memberPolicy.equals(other.memberPolicy)) && (this.joinPolicy == other.joinPolicy || this.joinPolicy.equals(other.joinPolicy)) && ((this.sharedLinkPolicy == other.sharedLinkPolicy || this.sharedLinkPolicy.equals(other.sharedLinkPolicy)) && ((this.groupCreationPolicy == other.groupCreationPolicy || this.groupCreationPolicy.equals(other.groupCreationPolicy)) && (this.linkRestrictionPolicy == other.linkRestrictionPolicy || this.linkRestrictionPolicy.equals(other.linkRestrictionPolicy))));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal policies hash alike.
        return Arrays.hashCode(new Object[]{this.memberPolicy, this.joinPolicy, this.sharedLinkPolicy, this.groupCreationPolicy, this.linkRestrictionPolicy});
    }

    @Override
    public String toString() {
        return TeamSharingPolicySerializer.INSTANCE.toJson(this, false);
    }

    public static class TeamSharingPolicySerializer extends BaseSerializer {
        public static final TeamSharingPolicySerializer INSTANCE = new TeamSharingPolicySerializer();

        @Override
        public void serializeValue(Object obj, JsonGenerator generator, boolean collapse) throws IOException {
            serializeFields((TeamSharingPolicy) obj, generator, collapse);
        }

        @Override
        public TeamSharingPolicy deserializeValue(JsonParser parser, boolean collapse) {
            try {
                String str = null;
                // With collapse true, no opening brace or tag is read here and the parser must
                // already be on the first field name; the closing brace is likewise not consumed.
                if (!collapse) {
                    JsonReading.expectStartObject(parser);
                    str = TagReader.readTag(parser);
                }
                // This type has no subtypes, so any tag found in the object is an error.
                if (str != null) {
                    throw new JsonParseException(parser, "No subtype found that matches tag: \"" + str + "\"");
                }
                MemberPolicy memberPolicy = null;
                JoinPolicy joinPolicy = null;
                SharedLinkPolicy sharedLinkPolicy = null;
                GroupCreationPolicy groupCreationPolicy = null;
                LinkRestrictionPolicy linkRestrictionPolicy = null;
                // Ends on the first token that is not a field name, normally the closing brace;
                // each branch must move the parser past its value or the loop would keep seeing
                // the same field.
                while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String currentName = parser.getCurrentName();
                    // Steps from the field name onto its value before dispatching.
                    parser.nextToken();
                    // A repeated field overwrites the value read earlier.
                    if ("shared_folder_member_policy".equals(currentName)) {
                        memberPolicy = MemberPolicy.Serializer.INSTANCE.deserialize(parser);
                    } else if ("shared_folder_join_policy".equals(currentName)) {
                        joinPolicy = JoinPolicy.Serializer.INSTANCE.deserialize(parser);
                    } else if ("shared_link_create_policy".equals(currentName)) {
                        sharedLinkPolicy = SharedLinkPolicy.Serializer.INSTANCE.deserialize(parser);
                    } else if ("group_creation_policy".equals(currentName)) {
                        groupCreationPolicy = GroupCreationPolicy.Serializer.INSTANCE.deserialize(parser);
                    } else if ("shared_folder_link_restriction_policy".equals(currentName)) {
                        linkRestrictionPolicy = LinkRestrictionPolicy.Serializer.INSTANCE.deserialize(parser);
                    } else {
                        // Unknown fields are skipped, so JSON with extra fields still parses.
                        JsonReading.skipValue(parser);
                    }
                }
                // Only the first missing field in this fixed order is reported; JSON lacking both
                // join and group policies names only shared_folder_join_policy.
                if (memberPolicy == null) {
                    throw new JsonParseException(parser, "Required field \"shared_folder_member_policy\" missing.");
                } else if (joinPolicy == null) {
                    throw new JsonParseException(parser, "Required field \"shared_folder_join_policy\" missing.");
                } else if (sharedLinkPolicy == null) {
                    throw new JsonParseException(parser, "Required field \"shared_link_create_policy\" missing.");
                } else if (groupCreationPolicy == null) {
                    throw new JsonParseException(parser, "Required field \"group_creation_policy\" missing.");
                } else if (linkRestrictionPolicy == null) {
                    throw new JsonParseException(parser, "Required field \"shared_folder_link_restriction_policy\" missing.");
                } else {
                    TeamSharingPolicy teamSharingPolicy = new TeamSharingPolicy(memberPolicy, joinPolicy, sharedLinkPolicy, groupCreationPolicy, linkRestrictionPolicy);
                    if (!collapse) {
                        JsonReading.expectEndObject(parser);
                    }
                    // Re-serializes the fresh object through toJsonString for the log entry.
                    DeserializationLog.log(teamSharingPolicy, teamSharingPolicy.toJsonString());
                    return teamSharingPolicy;
                }
            } catch (Throwable e) {
                // Checked JsonParseException and IOException leave unwrapped through rethrow even
                // though this method declares neither.
                throw rethrow(e);
            }
        }

        public void serializeFields(TeamSharingPolicy policy, JsonGenerator generator, boolean collapse) throws IOException {
            // Mirrors the reader: with collapse true, no braces are written, so the caller must
            // supply the surrounding object.
            if (!collapse) {
                generator.writeStartObject();
            }
            // Written in this fixed order, though the reader accepts any order.
            generator.writeFieldName("shared_folder_member_policy");
            MemberPolicy.Serializer.INSTANCE.serialize(policy.memberPolicy, generator);
            generator.writeFieldName("shared_folder_join_policy");
            JoinPolicy.Serializer.INSTANCE.serialize(policy.joinPolicy, generator);
            generator.writeFieldName("shared_link_create_policy");
            SharedLinkPolicy.Serializer.INSTANCE.serialize(policy.sharedLinkPolicy, generator);
            generator.writeFieldName("group_creation_policy");
            GroupCreationPolicy.Serializer.INSTANCE.serialize(policy.groupCreationPolicy, generator);
            generator.writeFieldName("shared_folder_link_restriction_policy");
            LinkRestrictionPolicy.Serializer.INSTANCE.serialize(policy.linkRestrictionPolicy, generator);
            if (!collapse) {
                generator.writeEndObject();
            }
        }

        // Rethrows any throwable unchecked, so checked exceptions pass through undeclared.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so it cannot fail at runtime; the
            // RuntimeException return type only lets callers write throw rethrow(e).
            throw (T) thrown;
        }
    }
}
