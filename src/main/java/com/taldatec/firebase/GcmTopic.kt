/*
 * Marker TopicObserver with no members, registered under "gcm" by FCMService.
 */
package com.taldatec.firebase

import com.taldatec.push.topic.TopicObserver

class GcmTopic:TopicObserver{

}
