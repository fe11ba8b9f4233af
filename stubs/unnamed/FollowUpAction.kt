// The follow-up run after a job completes.
package unnamed

typealias FollowUpAction = Runnable
