/*
 * Takes a serializable snapshot of an IBM i job at construction. It copies the number, name,
 * status and queue status, translates the completion status, and formats the job's time of day.
 * The schedule date and time are kept only when they lie in the future. The class has getters and
 * no setters, so the copied values do not follow later changes to the job. The live toolbox Job is
 * also kept.
 */
package nl.quarara.spoolfilemanager;

import com.ibm.as400.access.Job;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import nl.quarara.esp.servlet.ESPTranslationContext;

public class BatchJob implements Serializable 
{
  private static final long serialVersionUID = 8844516277703667877L;

  /**
   * The toolbox Job the snapshot was built from, returned by getJob.
   */
  private Job     job;

  private String  number;

  private String  name;

  private String  status;

  private String  statusInJobQueue;

  /**
   * Remains null when the job's completion code is neither "0" nor "1".
   */
  private String  completionStatus;
  
  private Date    jobDate;

  private String  jobTime;

  private Date    scheduleDate;

  /**
   * Null unless the schedule date is not before the moment of construction.
   */
  private String  scheduleTime = null;

  public BatchJob(Job job) throws Exception 
  {
    super();

    this.job = job;
    number = job.getNumber();
    name = job.getName();
    status = job.getStatus();
    statusInJobQueue = job.getJobStatusInJobQueue();
    // Translation happens once here, through whatever ESPTranslationContext helper is current at
    // construction.
    setCompletionStatus(job.getCompletionStatus());
    jobDate = job.getDate();
    jobTime = getTime(jobDate);
    scheduleDate = job.getScheduleDate();
    // A schedule moment in the past counts as no schedule, and both scheduleDate and scheduleTime
    // stay null. For example, a job scheduled at 08:00 today and read at 09:00 shows no schedule.
    if (scheduleDate.before(Calendar.getInstance().getTime())) 
    {
      scheduleDate = null;
    }
    else
    {
      scheduleTime = getTime(scheduleDate);
    }
  }

  private void setCompletionStatus(String completionStatus) 
  {
    if (completionStatus.equals("0"))
    {
      this.completionStatus = ESPTranslationContext.getTranslationHelper().translate("job_completed_normally");
    }
    else if (completionStatus.equals("1"))
    {
      this.completionStatus = ESPTranslationContext.getTranslationHelper().translate("job_completed_abnormally");
    }
  }

  /**
   * Formats the local time of day as zero-padded 24-hour HH:mm:ss and ignores the date part;
   * 9:05:07 becomes "09:05:07".
   */
  private String getTime(Date date) 
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    StringBuffer sb = new StringBuffer();
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    if (hour < 10) sb.append('0');
    sb.append(hour);
    sb.append(':');
    int minute = cal.get(Calendar.MINUTE);
    if (minute < 10) sb.append('0');
    sb.append(minute);
    sb.append(':');
    int second = cal.get(Calendar.SECOND);
    if (second < 10) sb.append('0');
    sb.append(second);
    return sb.toString();
  }

  public Job getJob() 
  {
    return job;
  }

  public String getNumber() 
  {
    return number;
  }

  public String getName() 
  {
    return name;
  }

  public Date getScheduleDate() 
  {
    return scheduleDate;
  }

  public String getStatus() 
  {
    return status;
  }

  public String getStatusInJobQueue()
  {
    return statusInJobQueue;
  }

  public String getScheduleTime() 
  {
    return scheduleTime;
  }

  public String getCompletionStatus() 
  {
    return completionStatus;
  }

  public Date getJobDate() 
  {
    return jobDate;
  }

  public String getJobTime()
  {
    return jobTime;
  }
}
