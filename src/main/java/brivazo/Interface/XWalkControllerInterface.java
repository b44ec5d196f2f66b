package brivazo.Interface;

/**
 * The XWalk runtime controller a web view can be built with.
 */
public interface XWalkControllerInterface {
}
