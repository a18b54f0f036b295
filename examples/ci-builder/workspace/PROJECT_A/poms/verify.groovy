// The generate goal built job_a of PROJECT_A, skipped the module without a job id and left PROJECT_B's job alone.
def ws = basedir.parentFile.parentFile
assert new File(ws, "PROJECT_A/poms/jobs/process/job_a_0.1/target/classes/project_a/job_a_0_1/job_a.class").isFile()
assert !new File(ws, "PROJECT_B/poms/jobs/process/job_b_0.1/src").exists()
assert !new File(ws, "PROJECT_A/poms/jobs/process/job_notes_0.1/src").exists()
assert new File(ws, "status.log").readLines().last() == "4:COMPLETED LogoffProjectCommand"
assert new File(ws, "PROJECT_A/talend.project").text.contains('label="PROJECT_A"')
