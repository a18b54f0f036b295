// Lays out the test of the generate goal: the rest of the example's workspace around this cloned poms folder, and
// the CommandLine product with the stand-in's launcher jar.
import java.nio.file.Files
import java.nio.file.StandardCopyOption

def source = new File(exampleDir, "workspace").toPath()
def ws = basedir.parentFile.parentFile
Files.walk(source).filter { !it.startsWith(source.resolve("PROJECT_A/poms")) && Files.isRegularFile(it) }.each {
    def target = ws.toPath().resolve(source.relativize(it))
    Files.createDirectories(target.parent)
    Files.copy(it, target, StandardCopyOption.REPLACE_EXISTING)
}
def jar = new File(localRepositoryPath, "org/talend/talend-stubs/${projectVersion}/talend-stubs-${projectVersion}.jar")
def launcher = new File(ws.parentFile, "product/plugins/org.eclipse.equinox.launcher_1.0.0.commandline.jar")
launcher.parentFile.mkdirs()
launcher.setBytes(jar.bytes)
