/*
 * Holds a topic string and a type string as a value object; equals and hashCode both use the two
 * fields, so beans with matching fields compare equal.
 */
package com.taldatec.push.topic

class TopicBean(@JvmField var mTopic: String, @JvmField var mType: String) {

    override fun equals(other: Any?): Boolean {
        return if (other is TopicBean) {
            this.mType == other.mType && this.mTopic == other.mTopic
        } else false
    }

    override fun hashCode(): Int {
        return  31 * mType.hashCode() + mTopic.hashCode()
    }

    override fun toString(): String {
        return  "TopicBean(mTopic=$mTopic, mType=$mType)"
    }


}
