/*
 * Lists and controls the batch jobs of the logged-in user on IBM i. getBatchJobs logs in,
 * enumerates that user's jobs, wraps the batch jobs not named with a leading "Q" as BatchJob
 * snapshots, and logs out in a finally block. The hold, release and delete methods build HLDJOB,
 * RLSJOB or ENDJOB for the job qualified as number/user/name and pass it to runCommand. They
 * return the first message text, or the key "job_is_active" without running anything. runCommand
 * neither logs in nor logs out; it uses whatever connection the LoginHelper currently holds.
 */
package nl.quarara.spoolfilemanager;

import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.AS400Enhanced;

public abstract class BatchJobHelper 
{
  public static List getBatchJobs(LoginHelper loginHelper) throws Exception
  {
    // connect to iseries
		loginHelper.login();
    // Logout in the finally block runs only after login returned; if login throws, no logout
    // happens.
    try
    {
      List result = new ArrayList();

      AS400Enhanced as400 = loginHelper.getAs400();
      JobList jobList = new JobList( as400 );
      // Restricts the list to jobs of the logged-in user, the same user that the command methods
      // put in the job qualifier.
      jobList.setUser(loginHelper.getUser());
      Enumeration i = jobList.getJobs();
      while (i.hasMoreElements())
      {
        Job job = (Job) i.nextElement();
        // Keeps only type "B" jobs and skips any job whose name starts with "Q".
        if ((!job.getName().startsWith("Q")) && job.getType().equals("B"))
        {
          try 
          {
            BatchJob batchJob = new BatchJob(job);
            result.add(batchJob);
          }
          catch (Exception e)
          {
            // A job whose snapshot fails is left out, with only its message logged at debug level,
            // so the list can be shorter than the number of matching jobs.
            Log.debug(e.getMessage());
          }
        }
      }
      return result;
    }
    finally
    {
      loginHelper.logout();
    }
  }

  public static String holdJob(LoginHelper loginHelper, BatchJob job) throws Exception
  {
    // The check uses the status captured when the BatchJob was built, not the live status; an
    // active job returns a text key instead of a command result.
    if (job.getStatus().equals("*ACTIVE")) return "job_is_active";

    // Produces, for example, "HLDJOB JOB(123456/USER/NAME)"; the result is the first message text,
    // or null when the command produced no messages.
    return runCommand(loginHelper, "HLDJOB JOB(" + job.getNumber() + "/" + loginHelper.getUser() + "/" + job.getName() + ")")[0];
  }

  public static String releaseJob(LoginHelper loginHelper, BatchJob job) throws Exception
  {
    if (job.getStatus().equals("*ACTIVE")) return "job_is_active";

    return runCommand(loginHelper, "RLSJOB JOB(" + job.getNumber() + "/" + loginHelper.getUser() + "/" + job.getName() + ")")[0];
  }

  public static String deleteJob(LoginHelper loginHelper, BatchJob job) throws Exception
  {
    if (job.getStatus().equals("*ACTIVE")) return "job_is_active";

    // OPTION(*IMMED) ends the job immediately rather than in a controlled way.
    return runCommand(loginHelper, "ENDJOB JOB(" + job.getNumber() + "/" + loginHelper.getUser() + "/" + job.getName() + ") OPTION(*IMMED)")[0];
  }

  /** Runs a command and returns the text and id of the first message, if any. */
  public static String[] runCommand(LoginHelper loginHelper, String command) throws Exception 
  {
    if (Log.debug())
    {
      Log.debug(command);
    }
    
    // Index 0 holds the message text and index 1 the message ID; both stay null when the command
    // returns no messages.
    String[] result = new String[2];
    AS400Enhanced as400 = loginHelper.getAs400();
    CommandCall commandCall = new CommandCall(as400);
    commandCall.run(command);
    
    // Only the first message is reported, even when the command produced several.
    if (commandCall.getMessageList().length > 0)
    {
      result[0] = commandCall.getMessageList()[0].getText();
      result[1] = commandCall.getMessageList()[0].getID();
    }
  
    if (Log.debug())
    {
      Log.debug(result[0]);
      Log.debug(result[1]);
    }
    
    return result;
  }

}
