// Stands in for the follow-up action run after a job completes: a plain Runnable.
package unnamed

typealias FollowUpAction = Runnable
