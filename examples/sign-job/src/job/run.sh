echo "hello from the job"
