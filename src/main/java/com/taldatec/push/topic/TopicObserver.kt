/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.taldatec.push.topic

interface TopicObserver
