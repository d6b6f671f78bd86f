package ucux.entity.homework;

public class Explain {


    public Explain() {
    }
}
