/*
 * Pairs a user id with a custom data string.
 */
package rewardedads

class RewardUserInfo(val userId: String, val customData: String)
