package ucux.entity.homework;

public class HomeworkPage {


    public HomeworkPage() {
    }
}
