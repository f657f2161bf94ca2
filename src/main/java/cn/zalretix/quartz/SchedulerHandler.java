/*
 * Keeps one Quartz scheduler per name in a static registry, creating each one the first time it is
 * asked for. Each scheduler is built from its own properties with a two-thread pool, so at most
 * two of its jobs run at once. Callers add cron-triggered jobs and call start; jobs added earlier
 * begin firing only once the scheduler starts.
 */
package cn.zalretix.quartz;

import cn.zalretix.exception.NestedException;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 每个名称对应一个Quartz调度器
 */
public class SchedulerHandler {

	private static Map<String, SchedulerHandler> handlers = new HashMap<String, SchedulerHandler>();

	private Scheduler scheduler;

	private SchedulerHandler(String name) throws SchedulerException {
		Properties props = new Properties();
		props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, name);
		props.setProperty("org.quartz.threadPool.threadCount", "2");
		props.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		scheduler = new StdSchedulerFactory(props).getScheduler();
	}

	/**
	 * Synchronized, so concurrent first requests for one name create only one scheduler; a failed
	 * creation stores no entry, so the next call tries again.
	 */
	public static synchronized SchedulerHandler getSchedulerHandler(String name) {
		if (!handlers.containsKey(name)) {
			try {
				handlers.put(name, new SchedulerHandler(name));
			} catch (SchedulerException e) {
				throw new NestedException("无法创建调度器：" + name, e);
			}
		}
		return handlers.get(name);
	}

	public void addJob(SchedulerTask task) {
		try {
			// A job or trigger name already in this scheduler is refused by Quartz, and that
			// refusal surfaces as NestedException.
			scheduler.scheduleJob(JobBuilder.newJob(task.getJobClass()).withIdentity(task.getJobName()).build(),
					TriggerBuilder.newTrigger().withIdentity(task.getTriggerName())
							.withSchedule(CronScheduleBuilder.cronSchedule(task.getCron())).build());
		} catch (SchedulerException e) {
			throw new NestedException("无法添加定时任务：" + task.getJobName(), e);
		}
	}

	public void start() {
		try {
			scheduler.start();
		} catch (SchedulerException e) {
			throw new NestedException("无法启动调度器", e);
		}
	}
}
