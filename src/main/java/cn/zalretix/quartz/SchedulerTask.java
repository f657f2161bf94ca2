/*
 * Immutable description of one scheduled job: the Job class Quartz instantiates for each firing,
 * the job and trigger identities, and the cron expression. SchedulerHandler.addJob turns it into a
 * job detail and a cron trigger.
 */
package cn.zalretix.quartz;

import org.quartz.Job;

/**
 * 一个按cron表达式执行的定时任务
 */
public class SchedulerTask {

	private Class<? extends Job> jobClass;
	private String jobName;
	private String triggerName;
	private String cron;

	public SchedulerTask(Class<? extends Job> jobClass, String jobName, String triggerName, String cron) {
		this.jobClass = jobClass;
		this.jobName = jobName;
		this.triggerName = triggerName;
		this.cron = cron;
	}

	public Class<? extends Job> getJobClass() {
		return jobClass;
	}

	public String getJobName() {
		return jobName;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public String getCron() {
		return cron;
	}
}
